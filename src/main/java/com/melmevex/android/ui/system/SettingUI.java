/*
 * Settings screen for the image, book and push-message switches, cache size and clearing,
 * feedback, and update checks. Each switch is shown as the inverse of its AppSetting flag and
 * writes the inverse back on change, so a checked switch always means the flag is false. Tapping
 * the version row posts the installed version code through ChekUpdate. A newer reply either starts
 * UpdateService at once when forced, or fills the shared dialog, whose right button downloads from
 * the url saved from the reply. initCenterView creates that dialog, which the update callback
 * later fills.
 */
package com.melmevex.android.ui.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melmevex.R;
import com.melmevex.android.common.FileMng;
import com.melmevex.android.common.NoPicImageLoader;
import com.melmevex.android.common.setting.AppSetting;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InCheckUpdate;
import com.melmevex.android.data.out.OutChekUpdate;
import com.melmevex.android.http.ChekUpdate;
import com.melmevex.android.http.ProtocolConstant;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.service.UpdateService;
import com.melmevex.android.ui.BackActivity;
import com.melmevex.android.ui.system.dialog.CheckUpdateDialog;
import com.melmevex.android.utils.AppUtil;
import com.melmevex.android.utils.FileUtil;
import com.melmevex.android.utils.StringUtil;
import com.melmevex.android.utils.UiUtil;
import com.melmevex.android.widget.WiperSwitch;

import java.io.File;

public class SettingUI extends BackActivity implements View.OnClickListener,
		CheckUpdateDialog.OnCmdItemClick {
	private TextView updateVersionTextView;//当前版本
	private TextView cacheContentTextView;//清理缓存信息
	private WiperSwitch picMode;//无图模式
	private WiperSwitch bookMode;
	private WiperSwitch pushMode;//消息推送模式
	/**
	 * Set only from an update reply newer than the installed build; onRight passes it to
	 * startUpdate.
	 */
	private String url = "";//用于更新的下载地址
	private OutChekUpdate bean;
	private CheckUpdateDialog dialog;//更新自定义弹出框
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);	
	    showTitleCommand(CMD_BACK);
        setTitle("设置");
	    initCenterView();
	    initHttpListener();
    }
	
	private ChekUpdate httpCheckUpdate;
	/**
	 * 初始化检查更新监听
	 */
	void initHttpListener(){
		httpCheckUpdate = new ChekUpdate();
		httpCheckUpdate.setListener(new ProtocolSupport.ResponseListener<InCheckUpdate>(){
			@Override
			public void onSuccess(InPacket<InCheckUpdate> response) {
				if(response == null || response.getData()== null){
					UiUtil.dtoast(SettingUI.this, R.string.update_software_hint);
					return ;
				}
				//如果当前版本号大于等于服务器版本号，不更新，提示最新版本
				if(Integer.parseInt(response.getData().getVersionCode()) <= AppUtil.getVersionCode(SettingUI.this)){
					UiUtil.dtoast(SettingUI.this, R.string.update_software_hint);
					return;
				}
				url = response.getData().getVersionUrl();
				// "1" means a forced update, so the download starts without asking; any other
				// value goes through the dialog.
				if(response.getData().getIsForced().equals("1")){
					startUpdate(response.getData().getVersionUrl());
				}else{
					//自定义弹出框
					dialog.setTitleText("发现新版本:"+AppUtil.codeConvertName(Integer.parseInt(response.getData().getVersionCode())));
					dialog.setContentText(response.getData().getVersionDes());
					dialog.show();
				}
			}

			@Override
			public void onFailure(String response) {
				UiUtil.dtoast(SettingUI.this, response);
			}
		});
	}
	/**
	 * 启动下载更新服务
	 * @param downUrl 下载地址
	 */
	void startUpdate(String downUrl){
		Intent intent =  new Intent(this, UpdateService.class);
		// UpdateService reads the download address under the "down_url" extra key.
		intent.putExtra("down_url",downUrl);
		startService(intent);
	}
	
	
	void updateVersion(){
        // The bean is created once and reused; each check only overwrites its fields.
        if(bean == null){
		bean = new OutChekUpdate();
        }
        bean.setDeviceType(ProtocolConstant.API_CLIENT);
		bean.setVersionCode(AppUtil.getVersionCode(this) + "");
		httpCheckUpdate.setBean(bean);
		httpCheckUpdate.postPreExecute();
	}

	public void getData() {
		
	}
	
	
	/**
	 * 设置缓存信息
	 */
	void setCacheSize() {
		// Sums the cache directory size in bytes and shows it formatted by StringUtil.bytes2M;
		// runs at start-up and again after clearing.
		File cacheDir = new File(FileMng.getInstance().getCacheDir());
		long size = FileUtil.getDirectorySize(cacheDir);
		String text = StringUtil.bytes2M(size);
		cacheContentTextView.setText(text);
	}
	
	/**
	 * 初始化控件
	 */
	void initCenterView() {
		dialog = new CheckUpdateDialog(this);
		dialog.setCmdItemClickListener(this);
		updateVersionTextView = (TextView)findCenterViewById(R.id.upate_version_textview);
		cacheContentTextView = (TextView)findCenterViewById(R.id.cache_content_textview);
		picMode = (WiperSwitch)findCenterViewById(R.id.pic_mode);
		bookMode = (WiperSwitch)findCenterViewById(R.id.book_mode);
		pushMode = (WiperSwitch)findCenterViewById(R.id.push_mode);
		// The switches show the inverse of the stored flags; for example, a stored picMode of
		// false shows the switch as checked.
		picMode.setChecked(! AppSetting.current().picMode);
		bookMode.setChecked(! AppSetting.current().bookMode);
		pushMode.setChecked(! AppSetting.current().msgPushMode);

		//当前版本
		updateVersionTextView.setText(AppUtil.getVersionName(this));
		//设置缓存信息
		setCacheSize();
		findCenterViewById(R.id.call_feed_layout).setOnClickListener(this);//意见反馈
		findCenterViewById(R.id.clear_cache_layout).setOnClickListener(this);//清理缓存
		findCenterViewById(R.id.upate_version_layout).setOnClickListener(this);//检查更新
		picMode.setOnChangedListener( new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				//加载无图模式
				boolean state ;
				// Unchecking gives a state of true, which is both stored as picMode and passed to
				// NoPicImageLoader, so image loading changes at once.
				state = (checkState)? false : true;
				AppSetting.updatePicMode((checkState)? false : true);
				NoPicImageLoader.getInstance().setNoPicMode(state);//是无图模式还是有图模式
				System.out.println("checkState-〉"+state);
			}
		});
		bookMode.setOnChangedListener( new WiperSwitch.OnChangedListener() {
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				AppSetting.updateBookMode((checkState)? false : true);
			}
		});
		
		pushMode.setOnChangedListener( new WiperSwitch.OnChangedListener() {
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				//消息推送开关
				AppSetting.updatePushMode((checkState)? false : true);
			}
		});
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.system_setting, null);
	}
	
	/**
	 * 清除缓存
	 */
	void clearCache(){
		showWaiting("清理中...");
		// Deletes the cache directory on the calling thread, then measures again so the row shows
		// the new total before the toast.
		FileUtil.deleteFile(new File(FileMng.getInstance().getCacheDir()));
		setCacheSize();
		hideWaiting();
		UiUtil.dtoast(this, "清理完成");
	}
	
	@Override
    public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.clear_cache_layout:
	    	clearCache();
	    	break;
	    case R.id.call_feed_layout://意见反馈
	    	goToUI(FeedUI.class);
	    	break;
	    case R.id.upate_version_layout://更新检查
	    	updateVersion();
	    	break;
		}
    }
	
	@Override
	public void onLeft(View v) {
		// The left button dismisses the dialog without downloading; onRight starts the download
		// from url.
		dialog.cancel();
	}
	@Override
	public void onRight(View v) {
		startUpdate(url);
	}
	
}
