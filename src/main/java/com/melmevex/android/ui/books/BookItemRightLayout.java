/*
 * A LinearLayout that fills itself from books_list_item_right once its own XML inflation finishes.
 * The inflated children are attached to this layout. A layout built only in code gets no children
 * until onCreate is called.
 */
package com.melmevex.android.ui.books;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.melmevex.R;

public class BookItemRightLayout extends LinearLayout {

	private Context context ; 

	public BookItemRightLayout(Context context) {
		super(context);
		this.context = context;
		
	}

	public BookItemRightLayout(Context context, AttributeSet attrs){
		super(context,attrs);
		this.context = context;
	}

	public BookItemRightLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		onCreate();
	}

	public void onCreate() {
		LayoutInflater.from(context).inflate(R.layout.books_list_item_right, this,true);
	}

}
