/*
 * Shows the signed-in user's account, nickname and head picture, and lets the user change the
 * head, go to the nickname or password screens, or log out. A head change runs as a chain of
 * activity results: the picker dialog starts the camera or the gallery, the result goes to the
 * system crop screen, and the cropped bitmap is turned into JPEG Base64 and uploaded. The upload
 * reply is handled by the listener set in initHttpListener, which stores the new head URL on the
 * shared user and redraws it. onResume refreshes the fields from UserMng each time the screen
 * returns.
 */
package com.melmevex.android.ui.system;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melmevex.R;
import com.melmevex.android.common.FileMng;
import com.melmevex.android.common.NoPicImageLoader;
import com.melmevex.android.common.UserMng;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InUserHead;
import com.melmevex.android.data.out.OutUser;
import com.melmevex.android.http.AccountResetHead;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.ui.BackActivity;
import com.melmevex.android.ui.system.dialog.HeadSelectDialog;
import com.melmevex.android.utils.UiUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoUI extends BackActivity implements View.OnClickListener {
	private ImageView headImageView;
	private TextView phoneTextView;
	private AccountResetHead httpResetHead;
	private TextView nickNameTextView;
	private Button exitButton;
	private HeadSelectDialog headDialog;
	private View headDialogView;
	/**
	 * Request codes that tell onActivityResult which of the three steps is returning.
	 */
	private static final int CAMERA_SELECT = 0;
	private static final int CAMERA_TAKE = 1;
	private static final int RESULT_PHOTO_ZOOM = 2;
	/**
	 * Kept as a field so the CAMERA_TAKE result can find the file the camera wrote to; it stays
	 * null until getPicFromCapture runs in this instance.
	 */
	private File takeCameraFile;
	/**
	 * Built in onCreate with default_header for both image arguments and used for every head
	 * display.
	 */
	private DisplayImageOptions options;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleCommand(CMD_BACK);
        initCenterView();
        // Must run before any upload, since doUploadHead executes httpResetHead with whatever
        // listener is set here.
        initHttpListener();
    	setTitle("个人信息");
        options = NoPicImageLoader.getInstance().getImageOptions(R.drawable.default_header,R.drawable.default_header);
    }

    void initHttpListener(){
    	httpResetHead = new AccountResetHead(this);
    	// Both branches call hideWaiting to close the dialog opened by showWaiting in
    	// doUploadHead.
    	httpResetHead.setListener(new ProtocolSupport.ResponseListener<InUserHead>() {

			@Override
			public void onSuccess(InPacket<InUserHead> response) {
				if(response!=null){
				 // The new URL is saved on the shared user before notifyUserChanged, so anything
				 // refreshed by that call reads the new head.
				 UserMng.getInstance().getUser().setHead(response.getData().getHeadUrl());
				 NoPicImageLoader.getInstance().loader.displayImage(response.getData().getHeadUrl(), headImageView, options);
				 UiUtil.dtoast(UserInfoUI.this, R.string.edit_success);
				 UserMng.getInstance().notifyUserChanged();
				}
				 hideWaiting();
			}

			@Override
			public void onFailure(String response) {
				UiUtil.dtoast(UserInfoUI.this,response);
				hideWaiting();
			}
		});
    }
    
    public void initCenterView(){
    	headImageView = (ImageView)centerView.findViewById(R.id.user_info_head_imageview);
    	phoneTextView = (TextView)centerView.findViewById(R.id.user_info_phone_textview);
    	nickNameTextView = (TextView)centerView.findViewById(R.id.user_info_nick_name_textview);
    	exitButton = (Button)centerView.findViewById(R.id.exit_sumit_btn);
    	centerView.findViewById(R.id.user_info_nick_name_layout).setOnClickListener(this);
    	centerView.findViewById(R.id.user_info_pwd_layout).setOnClickListener(this);
    	// The dialog layout is inflated here, not inside HeadSelectDialog, so this activity can
    	// attach its own listener to the take-photo and album rows while the dialog only handles
    	// its close icon.
    	headDialogView = LayoutInflater.from(this).inflate(R.layout.take_camera_dialog, null);
    	headDialog = new HeadSelectDialog(this, headDialogView);
    	headDialogView.findViewById(R.id.head_icon_takephoto_layout).setOnClickListener(this);
    	headDialogView.findViewById(R.id.head_icon_album_layout).setOnClickListener(this);
    	exitButton.setOnClickListener(this);
    	headImageView.setOnClickListener(this);
    }
    
	@Override
	protected View getCenterView() {
		// Inflated with no parent.
		return LayoutInflater.from(this).inflate(R.layout.system_user_info, null);
	}
	
	
	void doExitLogin(){
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(UserMng.getInstance().isLogin()){
			phoneTextView.setText(UserMng.getInstance().getUser().getAccount());
			nickNameTextView.setText(UserMng.getInstance().getUser().getAlias());
			// Runs on every return to the screen, so a nickname changed on ResetNickNameUI shows
			// when the user comes back.
			NoPicImageLoader.getInstance().loader.displayImage(UserMng.getInstance().getUser().getHead(), headImageView, options);
		}
	}
	
	void doChangeHead(){
		headDialog.show();
	}
	
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so the name is IMG_ followed by eight date digits, an
		// underscore and six 24-hour time digits, plus .jpg; names differ only from one second to
		// the next.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private void getPicFromCapture() {
		String picName = getPhotoFileName();
		// Creates the cache directory first, since the camera can only write into a folder that
		// exists.
		File file = new File(FileMng.getInstance().getCacheDir());
		if (!file.isDirectory()) {
			file.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		takeCameraFile = new File(FileMng.getInstance().getCacheDir(),picName);
		Uri imageUri = Uri.fromFile(takeCameraFile);
		// EXTRA_OUTPUT has the camera write the full photo to the file, so the CAMERA_TAKE result
		// carries no image and is read back from takeCameraFile.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, CAMERA_TAKE);
	}
	
	private void getPicFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, CAMERA_SELECT);
	}

	/**
	 * Asks for a square 1:1 crop scaled to 320x320. The result comes back inline as a Bitmap in
	 * the "data" extra, which is read under RESULT_PHOTO_ZOOM.
	 */
	public void cutPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框的宽高比
		intent.putExtra("aspectY", 1);// 裁剪框的宽高比
		intent.putExtra("outputX", 320);// 裁剪的宽
		intent.putExtra("outputY", 320);// 裁剪的高
		intent.putExtra("scale", true);// 是否保持比例
		intent.putExtra("return-data", true);// 是否将数据保留在Bitmap中返回
		startActivityForResult(intent, RESULT_PHOTO_ZOOM);// 打开系统自带的裁剪图片的intent
	}
	
	public String bitmapToString(Bitmap bitmap){
		String string = "";
	    try{  
	        ByteArrayOutputStream bStream = new ByteArrayOutputStream();  
	        // Quality 70 of 100. Base64 makes 4 characters from every 3 bytes, so a 30,000-byte
	        // JPEG becomes 40,000 characters; NO_WRAP keeps them on one line. If anything throws,
	        // the empty string is returned.
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bStream);  
	        byte[] bytes = bStream.toByteArray();
	        string = Base64.encodeToString(bytes, Base64.NO_WRAP);
	    }catch(Exception e){  
	        e.printStackTrace();
	    }  
	    return string;  
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// For the gallery, only a null data stops the chain; otherwise the picked Uri goes
		// straight to cropping.
		case CAMERA_SELECT:// 相册返回
			// 取消选择时没有返回数据
			if(data==null){
				break;
			}
			Uri selectUri = data.getData();
			cutPhotoZoom(selectUri);
			break;
		case CAMERA_TAKE:
			// 取消拍照时没有写入照片
			if(resultCode!=RESULT_OK){
				break;
			}
			// takeCameraFile can be null here if the activity was recreated while the camera was
			// open, since the field is not saved.
			if(takeCameraFile==null){
				UiUtil.dtoast(this, "拍照出现异常");
				break;
			}
			Uri imageUri = Uri.fromFile(takeCameraFile);
			cutPhotoZoom(imageUri);
			break;
		case RESULT_PHOTO_ZOOM:
			// The crop screen returns its 320x320 bitmap in the "data" extra because cutPhotoZoom
			// asked for return-data; a null bitmap ends the chain without a message.
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
			        Bitmap photo = extras.getParcelable("data");  
			        if(photo!=null){
			        	doUploadHead(bitmapToString(photo));
			        }
				}else{
					UiUtil.dtoast(this, "错误请重试");
				}
			}
			break;
		}
	}
	
	void doUploadHead(String headBase64){
		// Sends the account, password and Base64 head together in one request bean; the waiting
		// dialog stays up until the listener answers.
		showWaiting(getString(R.string.action_saving));
		OutUser.UserResetHead head = new OutUser.UserResetHead();
		head.setAccount(UserMng.getInstance().getUser().getAccount());
		head.setPassword(UserMng.getInstance().getUser().getPassword());
		head.setHead(headBase64);
		httpResetHead.setBean(head);
		httpResetHead.execute();
	}
	
	@Override
	public void onClick(View v) {
	   switch(v.getId()){
	     case R.id.head_icon_takephoto_layout:
	    	getPicFromCapture();
	    	// The picker is started before the dialog is dismissed; either order leaves the dialog
	    	// closed when the result returns.
	    	headDialog.dismiss();
	    	break;
	     case R.id.head_icon_album_layout:
		    getPicFromAlbum();
		    headDialog.dismiss();
		    break;
	     case R.id.user_info_head_imageview:
	    	doChangeHead();
		    break;
		 case R.id.user_info_nick_name_layout:
			 goToUI(ResetNickNameUI.class);
			 break;
		 case R.id.user_info_pwd_layout:
			 goToUI(ResetPasswordUI.class);
			 break;
		 case R.id.exit_sumit_btn:
			 // Logs out, shows a toast and closes this screen, with no server call in this method.
			 UserMng.getInstance().logOut();
			 UiUtil.dtoast(this, R.string.logout_success);
			 finish();
			 break;
	   }
	}
}
