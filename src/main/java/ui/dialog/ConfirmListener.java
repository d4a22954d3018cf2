package ui.dialog;

import de.tomgrill.gdxdialogs.core.listener.ButtonClickListener;

/**
 * 确认对话框的按钮回调: 把对话框按下的按钮序号交给 onResult
 * (0 为第一个按钮, 即确认).
 */
public abstract class ConfirmListener implements ButtonClickListener {

    /**
     * @param result 按下的按钮序号, 按添加顺序从 0 开始
     */
    public abstract void onResult(int result);

    @Override
    public void click(int button) {
        // The index is passed on unchanged, so 0 is the first button added.
        onResult(button);
    }
}
