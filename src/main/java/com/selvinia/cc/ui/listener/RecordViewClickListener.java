/*
 * Record view callbacks for playing or deleting the RecordFileBean that is given as the argument.
 */
package com.selvinia.cc.ui.listener;

import com.selvinia.cc.bean.RecordFileBean;

public interface RecordViewClickListener {
     void recordVoiceClick(RecordFileBean rfb);
     void recordDelClick(RecordFileBean rfb);
}
