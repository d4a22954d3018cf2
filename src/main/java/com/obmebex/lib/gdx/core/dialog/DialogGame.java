/*
 * Base class for a game shown as a dialog through the launcher's overlay list. show adds it and
 * close removes it. finish sends the game's normal end through close as well. After removal, close
 * calls the one dismiss listener if one is set. The cancelable flag is only stored and reported
 * here.
 */
package com.obmebex.lib.gdx.core.dialog;

import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 对话框游戏基础类
 *
 */
abstract public class DialogGame<W extends DialogWorld, A extends DialogAsset> extends JadeGame<W, A> {

	/**
	 * Starts true, so a new dialog can be cancelled until told otherwise.
	 */
	private boolean cancelable = true;
	private DismissListener dismissListener;

	/**
	 * 关闭对话框
	 */
	public void close() {
		// Removes the overlay before notifying, so the listener runs after the dialog is taken
		// off. Each call to close fires the listener again.
		GameLauncher.getInstance().removeOverlay(this);
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	/**
	 * 是否可取消
	 * 
	 * @return 是否可取消
	 */
	public boolean isCancelable() {
		return cancelable;
	}

	/**
	 * 显示对话框
	 */
	public void show() {
		GameLauncher.getInstance().addOverlay(this);
	}

	/**
	 * 设置是否可取消
	 *
	 * @param cancelable 是否可取消
	 */
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	@Override
	public void finish() {
		close();
	}

	/**
	 * 设置对话框关闭监听器
	 * 
	 */
	public void setDismissListener(DismissListener listener) {
		// Keeps a single listener. A new call replaces the old one, and null turns notification
		// off.
		dismissListener = listener;
	}

	/**
	 * 对话框关闭监听器
	 * 
	 */
	public interface DismissListener {

		/**
		 * 对话框关闭时调用
		 */
		void onDismiss();
	}

}
