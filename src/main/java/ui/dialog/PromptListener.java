package ui.dialog;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

/**
 * 输入对话框的回调: confirm(String) 收到输入的文字, cancel() 表示取消.
 */
public interface PromptListener extends TextPromptListener {
}
