package com.zenbefen.android.factory.bean;

/**
 * A slide of the home screen: its image and the content it links to.
 */
public class MXUDataBean extends SliderDataBean {
	private ImageData indexpic;
	private String id;
	private String module_id;
	private String outlink;

	public ImageData getIndexpic() {
		return indexpic;
	}

	public void setIndexpic(ImageData indexpic) {
		this.indexpic = indexpic;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getOutlink() {
		return outlink;
	}

	public void setOutlink(String outlink) {
		this.outlink = outlink;
	}
}
