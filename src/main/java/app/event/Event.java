package app.event;

/**
 * 事件总线上传递的消息,按类型分发
 */
public interface Event {
}
