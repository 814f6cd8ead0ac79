/*
 * Turns accelerometer readings into a device angle and flips a landscape game activity between
 * landscape and reverse landscape. The sensor listener computes the angle, drops it when system
 * auto-rotate is off, and posts it as message 888 to a main-looper handler. That handler changes
 * the requested orientation only while the activity reports isLandscape_. start must run before
 * events arrive, because the settings lookup and the handler both read the activity it stores;
 * stop unregisters the listener and clears the activity.
 */
package com.alritra.libs.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.alritra.main.GameActivity;

public class ScreenRotateUtil {
	private static final String TAG = "ScreenRotateUtil";
	private static ScreenRotateUtil mInstance;
	private Sensor sensor;
	private SensorManager sm;
	private Activity mActivity;
	// 是否生效系统自动旋转设置：true生效  false不生效
	private boolean isEffectSysSetting = true;

	/**
	 * Lazy singleton with a double check; the context is used only on the first call, and later
	 * calls return the existing instance whatever they pass.
	 */
	public static ScreenRotateUtil getInstance(Context context) {
		if (mInstance == null) {
			synchronized (ScreenRotateUtil.class) {
				if (mInstance == null) {
					mInstance = new ScreenRotateUtil(context);
				}
			}
		}
		return mInstance;
	}

	private OrientationSensorListener listener;

	private ScreenRotateUtil(){

	}
	/**
	 * mHandler is already set here, because field initializers run before the constructor body.
	 */
	private ScreenRotateUtil(Context context) {
		// 获取传感器管理服务
		sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		if (sensor == null) {
			// 没有加速度传感器时改用重力传感器
			sensor = sm.getDefaultSensor(Sensor.TYPE_GRAVITY);
		}
		// 实例化方向事改变监听
		listener = new OrientationSensorListener(mHandler);
	}

	public void start(Activity mActivity) {
		this.mActivity = mActivity;
		sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
	}

	public void stop() {
		// 注销方向监听器
		sm.unregisterListener(listener);
		this.mActivity = null;
	}

	public boolean isLandscape() {
	return (((GameActivity) mActivity).isLandscape_);
	}

	public  class OrientationSensorListener implements SensorEventListener {

		public static final int ORIENTATION_UNKNOWN = -1;
		private Handler rotateHandler;

		public OrientationSensorListener(Handler rotateHandler) {
			this.rotateHandler = rotateHandler;
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {

			int orientation = ORIENTATION_UNKNOWN;
			// 点上/下的时候, 反转的XY两轴值
			float X = -event.values[_DATA_X];
			float Y = -event.values[_DATA_Y];
			float Z = -event.values[_DATA_Z];
			float magnitude = X * X + Y * Y;
			// Don't trust the angle if the magnitude is small compare to the y
			// value
			if (magnitude * 4 >= Z * Z) {
				float OneEightyOverPi = 57.29577957855f;
				float angle = (float) Math.atan2(-Y, X)
						* OneEightyOverPi;
				// Example: raw x -9.8 and y 0 give atan2(0, 9.8) = 0, so the orientation is 90; an
				// angle of 135 gives -45, which the loops turn into 315.
				orientation = 90 - Math.round(angle);
				// normalize to 0 - 359 range
				while (orientation >= 360) {
					orientation -= 360;
				}
				while (orientation < 0) {
					orientation += 360;
				}
			}
			if (isEffectSysSetting) {
				// 只有打开系统自动旋转设置才能发消息
				try {
					// With the auto-rotate setting off the reading is dropped; if the setting
					// cannot be found, the reading is still sent.
					int isOpen = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
					if (isOpen == 0) {
						return;// 如果不支持自动旋转操作 直接跳出
					}
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
				}
			}
			if (rotateHandler != null) {
				// Code 888 is the value the handler checks, and arg1 carries the angle, including
				// -1.
				Message msg = rotateHandler.obtainMessage(888, orientation, 0);
				msg.sendToTarget();
			}
		}

		// The indices into SensorManager.Accelerometer's array values.
		private static final int _DATA_X = 0;
		private static final int _DATA_Y = 1;
		private static final int _DATA_Z = 2;
	}

	private Handler mHandler = new Handler(Looper.getMainLooper()) {


		@Override
		public void handleMessage(Message msg) {
			GameActivity gameActivity = (GameActivity) mActivity;
			// 已停止或非横屏时不处理
			if (gameActivity == null || !gameActivity.isLandscape_) {
				return;
			}
			int orientation;
			if (msg.what == 888) {
				orientation = msg.arg1;
				// Angles strictly between 45 and 135 select reverse landscape, 225 to 315 select
				// landscape, and 135 to 225 are ignored; the exact bounds, 0 to 45, 315 to 359 and
				// -1 change nothing.
				if (orientation > 45 && orientation < 135) {
					if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
						return;
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					return;
				}
				if ((orientation > 135) && (orientation < 225)) {
					return;
				}
				if ((orientation > 225) && (orientation < 315)) {
					if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
						return;
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					return;
				}
			}
		}
	};
}
