/*
 * When run, sends an empty message with what set to 0 to the handler's mainHandler, which handles
 * it on its own thread.
 */
package kr.telvavik.launcher;

/**
 * 메인 핸들러에 빈 메시지 보내기
 * 
 */
final class EmptyMessageTask implements Runnable
{
    private TelvaVikHandler handler;

    EmptyMessageTask(TelvaVikHandler handler)
    {
        this.handler = handler;
    }

    public final void run() 
    {
        handler.mainHandler.sendEmptyMessage(0);
    }

    
}
