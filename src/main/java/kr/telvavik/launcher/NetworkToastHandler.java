/*
 * Shows a long toast through the context held by the given TelvaVikHandler for every message it
 * receives, without reading the message's fields.
 */
package kr.telvavik.launcher;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 네트워크 연결을 확인하라는 메시지를 토스트로 출력한다.
 */
final class NetworkToastHandler extends Handler 
{
    private TelvaVikHandler handler;

    NetworkToastHandler(TelvaVikHandler handler)
    {
        this.handler = handler;
    }

    public final void handleMessage(Message msg) 
    {
        Toast.makeText(handler.context, "네트워크 상태를 확인하세요.", Toast.LENGTH_LONG).show();
    }

}
