package com.selnerex.kansyun.bean;

import java.util.List;

/**
 * Geek-circle posts the user collected (collection_geek): data{listinfo[]}.
 */
public class GeekCollectionBean {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Listinfo> listinfo;

		public List<Listinfo> getListinfo() {
			return listinfo;
		}

		public static class Listinfo {
			private String t_id;
			/** "2" the post is online, "1" it was taken down. */
			private String status;
			private String name;
			private String portrait;
			private String content;
			private String collect_time;

			public String getT_id() {
				return t_id;
			}

			public String getStatus() {
				return status;
			}

			public String getName() {
				return name;
			}

			public String getPortrait() {
				return portrait;
			}

			public String getContent() {
				return content;
			}

			public String getCollect_time() {
				return collect_time;
			}
		}
	}
}
