package com.dalvilia.mcm.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * ファイルフィルタクラス<br>
 * 
 */
public class ImageFileFilter implements FilenameFilter {
	/**
	 * 条件判定<br>
	 * 
	 * @param dir ディレクトリ
	 * @param name ファイル名
	 * @return true:条件を満たす false:条件を満たさない
	 */
	@Override
	public boolean accept(File dir , String name) {
		// Lowercasing makes the match case-insensitive, so "A.PNG" passes; ".jpeg" does not.
		String filename = name.toLowerCase();
		if (filename.endsWith( ".png" ) || filename.endsWith( ".jpg" )) {
			// 拡張子が合致する場合
			return true;
		} else {
			// 上記以外の場合
			return false;
		}
	}
}
