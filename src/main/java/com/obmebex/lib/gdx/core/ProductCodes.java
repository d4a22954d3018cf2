/*
 * Holds product codes as upper-case string constants. It also marks one subset of them as TV codes
 * through an explicit array. isTvCode checks a string against that array only. A code counts as TV
 * only if it is listed there, whatever its spelling looks like. Adding a new TV-style constant
 * without adding it to tvCodes leaves isTvCode returning false for it.
 */
package com.obmebex.lib.gdx.core;

import java.util.Arrays;

/**
 * 用于代替product code的常量集
 *
 */
public class ProductCodes {

    public static final String codeXikt = "XIKT";

    public static final String codeXie = "XIE";
    public static final String codeXtv = "XTV";
    public static final String codeXtvt = "XTVT";
    public static final String codeSes = "SES";
    public static final String codeSag = "SAG";
    public static final String codeSkh = "SKH";
    public static final String codeQ00 = "Q00";
    public static final String codeQ01 = "Q01";
    public static final String codeQ02 = "Q02";
    public static final String codeQ03 = "Q03";
    public static final String codeQ04 = "Q04";
    public static final String codeQ05 = "Q05";
    public static final String codeXha = "XHA";
    public static final String codeYio = "YIO";
    public static final String codeLie = "LIE";
    public static final String codeWag = "WAG";
    public static final String codeYxp = "YXP";
    public static final String codeKee = "KEE";

    public static final String codeOtrtv = "OTRTV";
    public static final String codeDtv = "DTV";
    public static final String codeDtvt = "DTVT";
    public static final String codeStv = "STV";
    public static final String codeQtv = "QTV";
    public static final String codeTtv = "TTV";
    public static final String codeHtv = "HTV";
    public static final String codeOtr = "OTR";
    public static final String codeBtv = "BTV";
    public static final String codeAmn = "AMN";
    public static final String codeHitv = "HITV";
    public static final String codeApe = "APE";
    public static final String codeLetv = "LETV";
    public static final String codeBau = "BAU";
    public static final String codeSktv = "SKTV";
    public static final String codeBbk = "BBK";
    public static final String codeKotv = "KOTV";
    public static final String codeBbkp = "BBKP";
    public static final String codeHutv = "HUTV";
    public static final String codeDemo = "DEMO";
    public static final String codeOptv = "OPTV";
    public static final String codeDev = "DEV";
    public static final String codeCmtv = "CMTV";
    public static final String codeDsl = "DSL";
    public static final String codeD01 = "D01";
    public static final String codeGoe = "GOE";
    public static final String codeD02 = "D02";
    public static final String codeHtl = "HTL";
    public static final String codeD03 = "D03";
    public static final String codeHie = "HIE";
    public static final String codeD04 = "D04";
    public static final String codeHui = "HUI";
    public static final String codeD05 = "D05";
    public static final String codeHui2 = "HUI2";
    public static final String codeD06 = "D06";
    public static final String codeNax = "NAX";
    public static final String codeD07 = "D07";
    public static final String codeNax2 = "NAX2";
    public static final String codeD08 = "D08";
    public static final String codeNas = "NAS";
    public static final String codeD09 = "D09";
    public static final String codeOpo = "OPO";
    public static final String codeD10 = "D10";
    public static final String codeOpk = "OPK";
    public static final String codeQiu = "QIU";
    public static final String codeTrn = "TRN";
    public static final String codeVio = "VIO";
    public static final String codeVik = "VIK";
    public static final String codeWaa = "WAA";
    public static final String codeXii = "XII";
    public static final String codeXik = "XIK";

    /**
     * Lists 17 codes, and each constant whose value contains "TV" appears here exactly once. Any
     * order works, because lookups scan the whole array.
     */
    public static final String[] tvCodes = {
            codeXtv,
            codeDtv,
            codeStv,
            codeQtv,
            codeTtv,
            codeHtv,
            codeBtv,
            codeXtvt,
            codeDtvt,
            codeHitv,
            codeLetv,
            codeOtrtv,
            codeSktv,
            codeKotv,
            codeHutv,
            codeOptv,
            codeCmtv
    };

    /**
     * Does an exact, case-sensitive String.equals scan over tvCodes through the fixed-size list
     * view from Arrays.asList. Traced: "XTV" and "CMTV" give true, "xtv" gives false because of
     * case, "XIKT" gives false because it is not listed, and null gives false without a scan
     * because of the guard.
     */
    public static final boolean isTvCode(String code) {
        return code != null && Arrays.asList(tvCodes).contains(code);
    }
}
