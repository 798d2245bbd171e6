/*
 * Activity base class for the magazine screens. It creates a comment edit dialog and reads the
 * magazine from the launching intent. Both are exposed to subclasses.
 */
package com.melmevex.android.ui.books;

import android.os.Bundle;
import android.view.View;

import com.melmevex.android.data.in.InMagazinesList;
import com.melmevex.android.ui.BackActivity;
import com.melmevex.android.ui.hot.dialog.CommentEditDialog;

public class BaseBooksComment  extends BackActivity implements View.OnClickListener {

	protected CommentEditDialog commentEditDialog;
	
	private InMagazinesList.MagazinesList magazines; 
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commentEditDialog = new CommentEditDialog(this);
		// The intent must carry a "bundle_data" bundle. Without it getBundleExtra returns null and
		// this line throws.
		magazines = (InMagazinesList.MagazinesList) this.getIntent().getBundleExtra("bundle_data").getSerializable("key_book");
	}
	
	public CommentEditDialog getCommentEditDialog() {
		return commentEditDialog;
	}
	
	@Override
	protected View getCenterView() {
		return null;
	}
	
	public InMagazinesList.MagazinesList getMagazinesBean(){
		return magazines;
	}
	
	@Override
	public void onClick(View v) {
		
	}

}
