/*
 * Carries three reminder texts as public String fields; unset fields stay null.
 */
package com.daltemex.entity;

public class MessageBean {

	public String value1;//提醒
	public String value2;//交易提醒
	public String value3;//签单提醒
}
