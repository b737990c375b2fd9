/*
 * Describes one header in the notification center: a type defaulting to NOTICE, a title and a
 * landing title.
 */
package com.jalrolix.cs.manager.dto;

import com.jalrolix.cs.common.NotificationType;

public class NotiHeaderItemDto extends BaseDto {
    public NotificationType headerType = NotificationType.NOTICE;
    public String headerTitle = "";
    public String headerLandingTitle = "";


    public NotiHeaderItemDto() {

    }

}
