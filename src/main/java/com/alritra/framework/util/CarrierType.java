package com.alritra.framework.util;

/**
 * Maps a SIM operator code (MCC+MNC) to the carrier numbering of Util.getPhoneTypeInt:
 * 0 mobile, 1 unicom, 2 telecom, 3 other.
 */
public class CarrierType {
    public static final int MOBILE = 0;
    public static final int UNICOM = 1;
    public static final int TELECOM = 2;
    public static final int OTHER = 3;

    public static int toCarrierType(String simOperator) {
        if (simOperator == null) {
            return OTHER;
        }
        switch (simOperator) {
            case "46000":
            case "46002":
            case "46007":
                return MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return TELECOM;
            default:
                return OTHER;
        }
    }
}
