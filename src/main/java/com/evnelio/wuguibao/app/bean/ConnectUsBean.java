/*
 * Serializable contact details in which each of the four values wx, qq, swqq and date has a
 * matching text field.
 */
package com.evnelio.wuguibao.app.bean;

import java.io.Serializable;

/**
 * Title: 联系我们
 */
public class ConnectUsBean implements Serializable{
   public String wx;
   public String qq;
   public String swqq;
   public String date;
   public String wxtext;
   public String qqtext;
   public String swqqtext;
   public String datetext;
}
