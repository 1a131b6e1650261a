// Stand-in for the video SDK's task-result callback (com.gensee.taskret.OnTaskRet), which no
// registry serves.
package com.gensee.taskret;

public interface OnTaskRet {
	void onTaskRet(boolean success, int code, String msg);
}
