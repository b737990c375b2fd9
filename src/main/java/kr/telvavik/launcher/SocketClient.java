package kr.telvavik.launcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 소켓 클라이언트 클래스
 */
public final class SocketClient 
{
	
/**
 * 요청 문자열을 바이트 배열로 저장
 */
private byte[] request;

/**
 * 소켓 객체
 */
private Socket socket;

/**
 * InputStream 객체
 */
private InputStream input;

/**
 * OutputStream 객체
 */
private OutputStream output;

/**
 * 연결 대상 호스트
 */
private String host     = "203.0.113.73";

/**
 * 연결 대상 포트 번호
 */
private int port        = 80;

/**
 * 타임아웃 시간
 */
private int timeout     = 5000;

/**
 * 수신 데이터 처리를 위한 바이트 배열 출력 스트림
 */
private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

/**
 * 서버로부터 수신된 바이트 배열
 */
private byte[] result;

/**
 * 연결 시도 회수
 */
private static int retryCount = 10;

/**
 * getBytes() uses the platform default charset, so non-ASCII text may be encoded differently on
 * different devices.
 */
private SocketClient(String request)
{
    // 바이트 배열로 저장
    this.request = request.getBytes();
}

private SocketClient(byte[] request)
{
    this.request = request;
}

/**
 * 서버에 연결하고 각 스트림을 생성한다.
 */
private final void connect() throws IOException
{
     socket = new Socket(host, port);
     
     // 타임 아웃 설정
     int timeout = this.timeout;
     if (timeout > 0)
     {
         // The limit is in milliseconds and applies to each read: 5000 means a read with no data
         // for 5 s throws SocketTimeoutException. A value of 0 or less leaves reads unbounded.
         socket.setSoTimeout(timeout);
     }
     output = socket.getOutputStream();
     input = socket.getInputStream();
}

/**
 * 지정한 문자열을 서버에보낸다.
 */
private final void write() throws IOException
{
    // 바이트 배열로 변환한 요청 바이트 배열을 서버에 전송한다.
    output.write(request);
    output.flush();
}

/**
 * 서버로부터 응답을 수신하여 버퍼에 저장한다.
 */
private final void readResponse() throws IOException
{
    // 수신 데이터를 저장할 출력 스트림 초기화 
    buffer.reset();

    int result = 0;
    byte[] temp = new byte[1024];
    // 1024바이트씩 읽어서 버퍼에 저장
    while (result != -1)
    {   
        // The loop ends only when the server closes its side (-1). A server that keeps the
        // connection open ends it with the timeout exception instead.
        result = input.read(temp);
        if (result > 0)
        {
            buffer.write(temp, 0, result);
        }
    } 
}

/**
 * 요청을 전송하고, 응답을 수신한다.
 */
private void transact() throws IOException
{
    // 서버로 요청 전송
    output.write(request);
    output.flush();

    // 수신 데이터를 저장할 출력 스트림 초기화 
    buffer.reset();

    int result = 0;
    byte[] temp = new byte[1024];
    // 1024바이트씩 읽어서 버퍼에 저장
    while (result != -1)
    {   
        result = input.read(temp);
        if (result > 0)
        {
            buffer.write(temp, 0, result);
        }
    } 
    // 수신된 결과는 바이트 배열로 저장
    this.result = buffer.toByteArray();
}
	
/**
 * 서버와 연결을 시작, 요청 전송, 응답 수신, 서버와 연결을 종료하는 메서드
 * 요청 바이트 배열을 서버에 전송 후, 받은 응답을 바이트 배열로 반환
 */
private byte[] execute() throws IOException
{
    // 지정한 연결에서 소켓을 생성
    try {
        socket = new Socket(host, port);
        // 타임 아웃 설정
        int timeout = this.timeout;
        if (timeout > 0)
        {
            socket.setSoTimeout(timeout);
        }
        output = socket.getOutputStream();
        input = socket.getInputStream();
        // 서버로 요청 전송 후 응답 수신
        transact();
        // The returned array is taken before the finally block runs, so close() nulling the result
        // field does not affect the return value.
        return result;

    } catch (Exception e) {
        throw e;
    } finally {
        close();
    }
}
    
/**
 * 소켓과 각 스트림을 닫고 리소스를 반환한다.
 */
private final void close()
{
    // Clearing request makes each instance single-use. A second execute() would have nothing to
    // send.
    result = null;
    request = null;

    if (buffer != null) { 
        try {
            // Closing a ByteArrayOutputStream has no effect, so the buffer's contents remain.
            buffer.close(); 
        } catch (Exception e) { 
                // ignore
        } 
    }
     
    if (input != null) { 
        try {
            // Each close swallows its own exception, so the socket below is still closed when a
            // stream fails to close.
            input.close(); 
        } catch (Exception e) { 
                // ignore
        } 
    }
     
     if (output != null) { 
        try {
            output.close(); 
        } catch (Exception e) { 
            // ignore
        } 
    }
    
    if (socket != null) {
        try {
            socket.close();
        } catch (Exception e) {
            // ignore
        }
    }     
}

}
