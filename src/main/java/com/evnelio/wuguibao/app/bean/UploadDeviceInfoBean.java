/*
 * Serializable device report built in a single constructor. It reads identifiers, IP, model and
 * SIM operator name from DeviceCompat using the BaseApp context, maps the operator name to a
 * numeric code and stores the coordinates it is given. The "0" and "0.0" defaults are always
 * overwritten during construction.
 */
package com.evnelio.wuguibao.app.bean;

import com.evnelio.wuguibao.app.base.BaseApp;

import fz.build.utils.DeviceCompat;

import java.io.Serializable;

public class UploadDeviceInfoBean implements Serializable{
   public String imei;
   public String imsi;
   public  String ip;
    /**
     * 手机设备型号
     */
   public String equipment;
    /**
     * 运营商
     */
   public String operator="0";
   public String longitude="0.0";
   public String latitude="0.0";

    public UploadDeviceInfoBean(String longitude, String latitude) {
        this.imei = DeviceCompat.getImei(BaseApp.getApp());
        this.ip = DeviceCompat.getIp(BaseApp.getApp());
        this.equipment = DeviceCompat.Device.getDeviceModel();
        this.imsi = DeviceCompat.getImsi(BaseApp.getApp());
        // 运营商名称映射为编号：1 移动、2 联通、3 电信、0 其他
        String name =DeviceCompat.getSimOperatorName(BaseApp.getApp()) ;
        // Checks run in order and the first match wins; a name containing none of the three
        // substrings yields "0". If getSimOperatorName returns null, contains throws
        // NullPointerException and construction fails.
        if (name.contains("移动")){
            this.operator="1";
        }else if (name.contains("联通")){
            this.operator="2";
        }else if (name.contains("电信")){
            this.operator="3";
        }else {
            this.operator="0";
        }

        // Assigned last, and replaces the "0.0" defaults even when the caller passes null.
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public String toString() {
        return "UploadDeviceInfoBean{" +
                "imei='" + imei + '\'' +
                ", imsi='" + imsi + '\'' +
                ", ip='" + ip + '\'' +
                ", equipment='" + equipment + '\'' +
                ", operator='" + operator + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                '}';
    }
}
