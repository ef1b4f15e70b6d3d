/*
 * Gates three product lines (MCM, MW, MAS) by the caller's package name and by an expiry date
 * string. Each line has the same set of methods. The functionAvailable_* flags return fixed
 * booleans. isContainingPackageNames_* scans that line's allow list for context.getPackageName(),
 * and notContainingPackageNames_* turns that scan into 0 or -1 only when the caller requests the
 * check. checkTimeOut_* compares today's formatted date with the line's expiry string. All three
 * scans write the single shared packageNameFound field, so overlapping calls on one instance
 * overwrite each other's flag.
 */
package com.dalvilia.mcm.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class LisenceSet {

    //TMCM
    private boolean packageNameFound;
    /**
     * Expiry string in yyyy/MM/dd form; it must keep the same zero-padded pattern as the formatter
     * in checkTimeOut_MCM because the comparison is character by character.
     */
    private String mcmExpiryDate = "2024/10/31";
    /**
     * MCM allow list; matching is exact and case-sensitive, and the scan stops at the first hit.
     */
    public final String[] mcmPackageNames = {"com.dalvilia.tmas_java_ex", "com.dalvilia.tmas_kt_ex", "com.example.tmcm_kt_ex",
            "com.example.testapp", "com.dalvilia.mcm.sample", "dalvilia.tmcm.tmcmsample",  "com.tmcm.sample.tmcm_sample_kt", "com.tmcm.sample.tmcm_sample_java", "com.example.tmw_kt_ex",
            "kr.co.hunet.MobileLearningCenterForCoway",
            "com.project.mcmtestapp", "com.lguplus.mobile.utcs",
            "kr.co.spc.groupware.dev","kr.co.spc.messenger.dev","kr.co.spc.hypermeeting.dev",
            "kr.co.spc.groupware","kr.co.spc.messenger","kr.co.spc.hypermeeting",
            "com.crossent.daasxpert",
            "hr.hdec.co.kr",
            "com.hs.mobile.gw", "com.hs.mobile.hanatrust.gw",
            "com.hklife.ssfa",
            "com.lguplus.nupad",
            "com.midas.fn.loveagepland", "com.midas.fn.loveageplanq", "com.midas.fn.loveageplan.d", "com.midas.fn.loveageplan.q",
            "com.midas.fn.loveageplan",
            "com.S1MDT",
            "com.s1.cist",
            "com.sds.BizAppLauncher",
            "kr.co.morpheus.geps",
            "com.samsung.ga.t",
            "com.samsung.ga.v",
            "com.samsung.ga",
            "com.sslife.surveyon.activity","com.sslife.surveyon.activity.dev","com.sslife.surveyon.activity.stg",
            "sli.tss.tbt.activity",
            "com.sli.touchon","samsunglife_mbs",
            "air.SLIRM.PJT",
            "sli.tss.smp.activity", "sli.tss.smp.activity.stg", "sli.tss.smp.activity.dev", "sli.tss.smp.activity.local",
            "sli.bnk.mo", "sli.bnk.mo.verify",
            "sli.nps",
            "com.sslife.morec",
            "forcs.ozviewer.fw.samsunglife",
            "com.sslife.fcedu",
            "com.hanwhalifefs.plus", "com.hanwhalifefs.plus.dev",
            "com.hanwhalifefs.ospp.dev", "com.hanwhalifefs.ospp",
            "com.hanhwalifefs.plus",
            "com.tyli.sfa.sm.android", "com.tyli.sfa.tp.android",
            "com.sampleproject",
            "com.linkmemine.manager.samsunglife",
            "kr.co.cesco.ceslearn",
            "com.lgensol.campus",
            "kr.or.hrdkorea.qnet.mqnet",
            "com.lifescience2.android",
            "team.flow.samsunglife",
            "sli.mrp.activity", "sli.mrp.activity.stg", "sli.mrp.activity.dtg", "sli.mrp.activity.dev", "sli.mrp.activity.local"
    };

    //TMW
    private String mwExpiryDate = "2024/05/31";
    /**
     * MW allow list, scanned by isContainingPackageNames_MW with the same exact, case-sensitive
     * match.
     */
    public final String[] mwPackageNames = {"com.dalvilia.tmw_java_ex", "com.dalvilia.tmw_kt_ex",
            "com.example.testapp", "com.project.tmwadmin", "com.example.test", "com.example.tmw_admin_kt_ex",
            "com.dalvilia.tmas_java_ex", "com.dalvilia.tmas_kt_ex",
            "com.dalvilia.mcm.sample", "com.dalvilia.mw.control.sample",
            "kr.co.hunet.MobileLearningCenterForCoway",
            "com.project.mcmtestapp", "com.lguplus.mobile.utcs",
            "kr.co.spc.groupware.dev","kr.co.spc.messenger.dev","kr.co.spc.hypermeeting.dev",
            "kr.co.spc.groupware","kr.co.spc.messenger","kr.co.spc.hypermeeting",
            "com.hs.mobile.hanatrust.gw", "com.example.tmw_kt_ex",
            "com.midas.fn.loveagepland", "com.midas.fn.loveageplanq", "com.midas.fn.loveageplan.d", "com.midas.fn.loveageplan.q",
            "com.midas.fn.loveageplan",
            "com.hs.mobile.gw",
            "com.S1MDT",
            "com.tyli.sfa.sm.android", "com.tyli.sfa.tp.android",
            "com.sampleproject",
            "com.linkmemine.manager.samsunglife",
            "kr.co.cesco.ceslearn",
            "com.dalvilia.mw.screencheck",
            "kr.or.hrdkorea.qnet.mqnet",
            "com.lifescience2.android",
            "team.flow.samsunglife",
            "com.bccard.andbcgwapp",
            "kr.co.cesco.groupware", "kr.co.cesco.groupwaredev", "kr.co.cesco.talk", "kr.co.cesco.talkdev"
    };

    //TMAS
    private String masExpiryDate = "2024/03/31";
    /**
     * MAS allow list, private unlike the other two; repeated entries do not change the scan's
     * result.
     */
    private String[] masPackageNames = {"com.dalvilia.tmas_java_ex", "com.dalvilia.tmas_kt_ex", "com.example.testapp",
            "com.dalvilia.mcm.sample",
            "kr.co.hunet.MobileLearningCenterForCoway",
            "com.project.mcmtestapp", "com.lguplus.mobile.utcs",
            "kr.co.spc.groupware.dev","kr.co.spc.messenger.dev","kr.co.spc.hypermeeting.dev",
            "kr.co.spc.groupware","kr.co.spc.messenger","kr.co.spc.hypermeeting",
            "com.example.tmw_admin_kt_ex", "com.example.test", "com.example.admin_tmw_kt_ex", "com.example.test",
            "com.S1MDT",
            "com.tmcmreactsample"
    };

    /**
     * Fixed result: MCM time checking is reported as unavailable regardless of state.
     */
    public boolean functionAvailable_MCMTime() {
        return false;
    }
    /**
     * Fixed result: MCM package checking is reported as unavailable regardless of state.
     */
    public boolean functionAvailable_MCMPackage() {
        return false;
    }

    /**
     * Resets the shared flag first so a true left by an earlier call cannot leak into this result;
     * returns true on the first exact match.
     */
    public boolean isContainingPackageNames_MCM(Context context ) {
        packageNameFound = false;
        for( String packageName : mcmPackageNames ) {
            if( context.getPackageName().equals(packageName) ) {
                packageNameFound = true;
                Log.e("DEBUG","[DALVILIA] package name is valid");
                break;
            }
        }
        return packageNameFound;
    }

    /* 패키징 이름 검사 */
    public int notContainingPackageNames_MCM(Context context, boolean res ) {
        // Returns -1 only when the check is requested (res true) and the package is not listed;
        // with res false the list is never consulted and 0 is returned.
        if (res && !isContainingPackageNames_MCM(context)) {
            return -1;
        }
        return 0;
    }


    /* 만료일자 검사 */
    @SuppressLint("SimpleDateFormat")
    public boolean checkTimeOut_MCM() {
        boolean timeByPass = false;

        // 현재시간 얻기
        long now = System.currentTimeMillis();
        // 현재시간 date형태로 만들기
        Date date = new Date(now);

        // 비교하기위한 포멧 만들어주고 지정된 포멧으로 현재 날짜 뽑아내기
        SimpleDateFormat simpleCurrentDate = new SimpleDateFormat("yyyy/MM/dd");
        // Formatting uses the device's default time zone, so the day boundary follows local time.
        String currentDate = simpleCurrentDate.format(date);

        // Both strings are zero-padded yyyy/MM/dd, so string order matches date order: a month
        // "09" sorts before "10" character by character. Ignoring case changes nothing here, since
        // the strings hold only digits and slashes.
        int result = currentDate.compareToIgnoreCase(mcmExpiryDate);
        // A negative result means today sorts before the expiry string, giving false; on the
        // expiry day itself and after, the method returns true.
        if (result < 0) {
            timeByPass = false;
        } else {
            timeByPass = true;
        }
        return timeByPass;
    }

    // TMW --------

    public boolean functionAvailable_MWTime() {
        // Fixed false: MW time checking is reported as unavailable.
        return false;
    }
    public boolean functionAvailable_MWPackage() {
        // Fixed true: MW package checking is reported as available.
        return true;
    }
    //지정된 패키징 여부 파악
    public boolean isContainingPackageNames_MW(Context context ) {
        // Same reset-then-scan as the MCM variant, over mwPackageNames.
        packageNameFound = false;
        for( String packageName : mwPackageNames ) {
            if( context.getPackageName().equals(packageName) ) {
                packageNameFound = true;
                Log.e("DEBUG","[DALVILIA] package name is valid");
                break;
            }
        }
        return packageNameFound;
    }

    /* 패키징 이름 검사 */
    public int notContainingPackageNames_MW(Context context, boolean res ) {
        // -1 only for a requested check on an unlisted package; otherwise 0.
        if (res && !isContainingPackageNames_MW(context)) {
            return -1;
        }
        return 0;
    }

    /* 만료일자 검사 */
    @SuppressLint("SimpleDateFormat")
    public boolean checkTimeOut_MW() {
        boolean timeByPass = false;

        // 현재시간 얻기
        long now = System.currentTimeMillis();
        // 현재시간 date형태로 만들기
        Date date = new Date(now);

        // 비교하기위한 포멧 만들어주고 지정된 포멧으로 현재 날짜 뽑아내기
        SimpleDateFormat simpleCurrentDate = new SimpleDateFormat("yyyy/MM/dd");
        String currentDate = simpleCurrentDate.format(date);

        // Same lexicographic comparison as checkTimeOut_MCM, against mwExpiryDate: true from the
        // expiry day on.
        int result = currentDate.compareToIgnoreCase(mwExpiryDate);
        if (result < 0) {
            timeByPass = false;
        } else {
            timeByPass = true;
        }
        return timeByPass;
    }

    // TMAS   --------------------------------

    public boolean functionAvailable_MASTime() {
        // Fixed false: MAS time checking is reported as unavailable.
        return false;
    }
    public boolean functionAvailable_MASPackage() {
        // Fixed true: MAS package checking is reported as available.
        return true;
    }

    //지정된 패키징 여부 파악
    public boolean isContainingPackageNames_MAS(Context context ) {
        // Same reset-then-scan, over masPackageNames.
        packageNameFound = false;
        for( String packageName : masPackageNames ) {
            if( context.getPackageName().equals(packageName) ) {
                packageNameFound = true;
                Log.e("DEBUG","[DALVILIA] package name is valid");
                break;
            }
        }
        return packageNameFound;
    }

    /* 패키징 이름 검사 */
    public int notContainingPackageNames_MAS(Context context, boolean res ) {
        // -1 only when res is true and the package is absent from masPackageNames.
        if (res && !isContainingPackageNames_MAS(context)) {
            return -1;
        }
        return 0;
    }

    /* 만료일자 검사 */
    @SuppressLint("SimpleDateFormat")
    public boolean checkTimeOut_MAS() {
        boolean timeByPass = false;

        // 현재시간 얻기
        long now = System.currentTimeMillis();
        // 현재시간 date형태로 만들기
        Date date = new Date(now);

        // 비교하기위한 포멧 만들어주고 지정된 포멧으로 현재 날짜 뽑아내기
        SimpleDateFormat simpleCurrentDate = new SimpleDateFormat("yyyy/MM/dd");
        String currentDate = simpleCurrentDate.format(date);

        // Same comparison against masExpiryDate: true from that day on.
        int result = currentDate.compareToIgnoreCase(masExpiryDate);
        if (result < 0) {
            timeByPass = false;
        } else {
            timeByPass = true;
        }
        return timeByPass;
    }

}
