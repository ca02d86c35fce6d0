/*
 * Serializable holder for an array of color strings; the array stays null until assigned.
 */
package com.evnelio.wuguibao.app.bean;

import java.io.Serializable;

public class H5Colors implements Serializable {
    public String[] colors;

}
