package com.selnerex.kansyun.bean;

import java.util.List;

/**
 * Industry categories reply (upToGettype): data[]{in_id, in_name, yy_id}.
 */
public class _StoreTypeBean {
	public List<CustemObject> data;
}
