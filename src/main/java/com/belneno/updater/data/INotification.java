/*
 * Supplies the title and text used to build a notification.
 */
package com.belneno.updater.data;

public interface INotification
{
	String getNotificationTitle();
	String getNotificationContent();
}
