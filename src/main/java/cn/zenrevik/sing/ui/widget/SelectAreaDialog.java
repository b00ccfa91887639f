/*
 * Builds a bottom dialog with two linked wheels for picking a province and then a city. The
 * province wheel lists R.array.province_item. The city wheel lists the string array that
 * ARRAY_CITY holds at the selected province position, and it is rebuilt whenever the province
 * changes. The constructor must call initView first, because setWheel, relevanceWheel and
 * initEvent all use the views it finds. Pressing ok passes the two selected texts to the
 * OnSaveAreaListener, if one is set, and closes the dialog. show applies the bottom placement and
 * dimming only after the window exists.
 */
package cn.zenrevik.sing.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.sing.ui.widget.wheel.OnWheelChangedListener;
import cn.zenrevik.sing.ui.widget.wheel.WheelView;
import cn.zenrevik.sing.ui.widget.wheel.adapters.AbstractWheelTextAdapter;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.widget.CircularGroup;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 省，市地区选择框
 */
public class SelectAreaDialog extends ReportDialog implements View.OnClickListener {
	
	private WheelView provinceWheel, cityWheel;
	private TextView cancel, ok;
	private ProvinceAdapter provinceAdapter;
	private CityAdapter cityAdapter;
	private OnSaveAreaListener listener;
	
	private final int[] ARRAY_CITY = {
			R.array.beijin_province_item,
			R.array.tianjin_province_item,
			R.array.shanghai_province_item,
			R.array.chongqing_province_item,
			R.array.heibei_province_item,
			R.array.shanxi1_province_item,
			R.array.neimenggu_province_item,
			R.array.liaoning_province_item,
			R.array.jilin_province_item,
			R.array.heilongjiang_province_item,
			R.array.jiangsu_province_item,
			R.array.zhejiang_province_item,
			R.array.anhui_province_item,
			R.array.fujian_province_item,
			R.array.jiangxi_province_item,
			R.array.shandong_province_item,
			R.array.henan_province_item,
			R.array.hubei_province_item,
			R.array.hunan_province_item,
			R.array.guangdong_province_item,
			R.array.guangxi_province_item,
			R.array.hainan_province_item,
			R.array.sichuan_province_item,
			R.array.guizhou_province_item,
			R.array.yunnan_province_item,
			R.array.xizang_province_item,
			R.array.shanxi2_province_item,
			R.array.gansu_province_item,
			R.array.qinghai_province_item,
			R.array.ningxia_province_item,
			R.array.xinjiang_province_item,
			R.array.taiwan_province_item,
			R.array.hongkong_province_item,
			R.array.aomen_province_item,
	};

	public SelectAreaDialog(Context context) {
		super(context);
		// A transparent window background lets the rounded CircularGroup from setContentView show
		// its corners.
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		// The constructor passes through the overridden setContentView, so this layout is always
		// wrapped in a CircularGroup.
		View view = LayoutInflater.from(context).inflate(R.layout.ksing_dialog_select_area, null);
		setContentView(view);
		setCancelable(true);
		
		initView();
		setWheel();
		relevanceWheel();
		initEvent();
	}
	
	private void initEvent(){
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
	}
	
	private void initView(){
		cancel = (TextView)findViewById(R.id.cancel);
		ok = (TextView)findViewById(R.id.ok);
		
		provinceWheel = (WheelView)findViewById(R.id.province_wheel);
		cityWheel = (WheelView)findViewById(R.id.city_wheel);
	}
	
	/**
	 * 省和市镇联动
	 */
	private void relevanceWheel(){
		WheelView province = provinceWheel;
		province.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A new adapter is built for every change; for example, newValue 2 loads
				// ARRAY_CITY[2], the shanghai array.
				cityAdapter = new CityAdapter(getContext(), ARRAY_CITY[newValue], newValue);
				cityWheel.setViewAdapter(cityAdapter);
				// Resetting to item 0 keeps the city index from pointing past the end of a shorter
				// city list.
				cityWheel.setCurrentItem(0, true);
			}
		});
	}
	
	private void setWheel(){
		//省
		provinceWheel.setVisibleItems(5);
		provinceAdapter = new ProvinceAdapter(getContext());
		provinceWheel.setViewAdapter(provinceAdapter);
		
		//市
		cityWheel.setVisibleItems(5);
		// The first city list is ARRAY_CITY[0], which matches province index 0 before any change
		// event fires.
		cityAdapter = new CityAdapter(getContext(), R.array.beijin_province_item, 0);
		cityWheel.setViewAdapter(cityAdapter);
		
		//省份滚动框
		provinceWheel.setWheelBackground(R.drawable.ksing_wheel_bg_holo);
		provinceWheel.setWheelForeground(R.drawable.ksing_wheel_val_holo);
		// ARGB shadow colors fading from opaque white through half-transparent white to fully
		// transparent.
		provinceWheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
		
		//市镇滚动框
		cityWheel.setWheelBackground(R.drawable.ksing_wheel_bg_holo);
		cityWheel.setWheelForeground(R.drawable.ksing_wheel_val_holo);
		cityWheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel: {
			dismiss();
			break;
		}
		case R.id.ok: {
			if(listener != null){
				// Each text is read from the adapter currently set on its wheel, at that wheel's
				// current index.
				listener.onSave(provinceAdapter.getItemText(provinceWheel.getCurrentItem()).toString(), cityAdapter.getItemText(cityWheel.getCurrentItem()).toString());
			}
			dismiss();
			break;
		}
		default:
			break;
		}
		// Every click is reported after it is handled, including ids that match no case.
		EventCollector.getInstance().onViewClicked(v);
	}

	@Override
	public void setContentView(@NonNull View view) {
		CircularGroup group = new CircularGroup(getContext());
		// Corner values are 42, 42, 0, 0; the content view becomes the group's only child.
		group.setCorners(42, 42, 0, 0);
		group.addView(view);
		super.setContentView(group);
	}
	
	public void setOnSaveAreaListener(OnSaveAreaListener listener){
		this.listener = listener;
	}
	
	/**
	 * 地区显示适配器
	 */
	class ProvinceAdapter extends AbstractWheelTextAdapter{
		private List<String> provinces;
		
		/**
		 * Loads every province name once from R.array.province_item.
		 */
		protected ProvinceAdapter(Context context) {
			super(context, R.layout.ksing_item_area, R.id.position_name);
			provinces = Arrays.asList(context.getResources().getStringArray(R.array.province_item));
		}

		@Override
		public CharSequence getItemText(int index) {
			// An index outside the list gives null instead of throwing.
			if (index >= 0 && index < provinces.size()) {
				return provinces.get(index);
			} else {
				return null;
			}
		}

		@Override
		public int getItemsCount() {
			return provinces.size();
		}
		
	}
	
	/**
	 * 城市显示适配器
	 */
	class CityAdapter extends AbstractWheelTextAdapter{
		private List<String> cities;
		
		protected CityAdapter(Context context, int arrayId, int index) {
			super(context, R.layout.ksing_item_area, R.id.position_name);
			// The list is fixed when the adapter is built; a province change creates a new adapter
			// rather than changing this one.
			cities = Arrays.asList(context.getResources().getStringArray(arrayId));
		}

		@Override
		public CharSequence getItemText(int index) {
			if (index >= 0 && index < cities.size()) {
				return cities.get(index);
			} else {
				return null;
			}
		}

		@Override
		public int getItemsCount() {
			return cities.size();
		}
		
	}
	
	public interface OnSaveAreaListener{
		public void onSave(String  province, String city);
	}
	
	@Override
	public void show() {
		// The dialog is silently not shown when MainActivity has no instance or is finishing.
		if(MainActivity.getInstance() == null){
			return;
		}
		if(MainActivity.getInstance().isFinishing()){
			return;
		}
		
		super.show();
		// Window attributes are set after super.show, and skipped entirely if there is no window.
		if (getWindow() == null) {
			return;
		}
		getWindow().setWindowAnimations(R.style.AnimBottom);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Anchors the dialog to the bottom at full width and content height, with no decor padding
		// and 0.4 dimming behind it.
		p.gravity = Gravity.BOTTOM;
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(p); // 设置生效
		getWindow().setDimAmount(0.4f);
	}
	
	public void showDialog(){
		// Avoids calling show a second time while the dialog is already visible.
		if(!isShowing()){
			show();
		}
	}

}
