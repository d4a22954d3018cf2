package com.obmebex.lib.gdx.android.video;

import android.app.Dialog;
import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxHost;
import com.obmebex.gdx.log.ExceptionLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 弹框ID与实际实现类的映射表
 */
public class DialogRegistry {

	private static final Map<Integer, Class<? extends Dialog>> dialogClasses = new HashMap<Integer, Class<? extends Dialog>>();

	/**
	 * A later registration for the same ID replaces the earlier one.
	 */
	public static <T extends Dialog> void registerDialog(int buttonId, Class<T> dialogClass) {
		dialogClasses.put(buttonId, dialogClass);
	}

	/**
	 * Returns null when no class is registered for the ID or when construction fails. The class
	 * must declare a public constructor taking a Context, because the host's activity is passed as
	 * that Context.
	 */
	public static <T extends Dialog> T createDialog(int buttonId) {
		Class<? extends Dialog> dialogClass = dialogClasses.get(buttonId);
		if (dialogClass == null) {
			return null;
		}
		try {
			return (T) dialogClass.getConstructor(Context.class).newInstance(((GdxHost) Gdx.app).getActivity());
		} catch (Throwable t) {
			ExceptionLogger.log(t);
			return null;
		}
	}
}
