package com.jalrolix.cs.manager.datamanager.network.session;

/**
 * 세션 정보 획득 중 오류가 발생한 경우의 예외
 * {@link com.jalrolix.cs.manager.datamanager.network.session.UserSession}
 * 사용자 정보 확인 중 예외가 발생한 경우 이 예외를 throw하고, 이를 catch한 경우 해당 예외를 처리 하는 방법으로 처리
 */
public class SessionException extends Exception {
}
