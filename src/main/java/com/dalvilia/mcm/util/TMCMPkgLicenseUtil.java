/*
 * Decides once, in the constructor, whether the running app's package name matches an entry in a
 * fixed allow list, ignoring case. The answer is cached in pkgLicense and returned by
 * getPkgLicense without rechecking.
 */
package com.dalvilia.mcm.util;

import android.content.Context;

/**
 * パッケージライセンス判定クラス
 * 
 *
 */
public class TMCMPkgLicenseUtil {
    /** ライセンス有効化用(true:有効) */
    private final boolean enabled = true;

    /** パッケージライセンスリスト */
    private String packageNames[] = {
            "com.android.dalvilia.mcmsample"
            };

    private Context context = null;

    /** パッケージライセンスの有無 */
    private boolean pkgLicense;

    /**
     * コンストラクタ
     * 
     * @param context
     */
    public TMCMPkgLicenseUtil(Context context) {
        // Context must be non-null here, because checkPackage calls getPackageName on it straight
        // away.
        this.context = context;
        // パッケージライセンス判定
        checkPackage();
    }

    /**
     * パッケージライセンス取得
     * 
     * @return パッケージライセンス (true:有効 false:無効)
     */
    public boolean getPkgLicense() {
        return pkgLicense;
    }

    /**
     * パッケージライセンス判定
     */
    private void checkPackage() {

        // 無効状態の場合
        if (!enabled) {
            // With checking switched off, every package counts as licensed.
            pkgLicense = true;
            return;
        }
        pkgLicense = false;

        // 有効パッケージ名チェック
        String packageName = context.getPackageName();
        // The scan stops at the first match, for example "COM.ANDROID.DALVILIA.MCMSAMPLE" matches.
        // With an empty list, pkgLicense stays false.
        for (int i = 0; i < packageNames.length; i++) {
            if (packageName.equalsIgnoreCase(packageNames[i])) {
                pkgLicense = true;
                break;
            }
        }
    }

}
