/*
 * Callbacks for picker selections; the adapter shown calls only selectVideoFiles, in single-select
 * mode.
 */
package com.selvinia.cc.ui.videofiles;

import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoDirBean;

public interface SelectVideoFilesGroupListener {
	void selectGroup(Mygroup group);
	void cancelSelectGroup(Mygroup group);
	void selectVideoFiles(VideoDirBean albumBean);
}
