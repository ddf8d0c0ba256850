package com.MiroNix;

/**
 * One effect of the photo editor's filter bar: its name as shown, and the filter it applies.
 */
public class FilterEffect {
	private String title;
	private GPUImageFilterTools.FilterType type;
	private int degree;

	/**
	 * @param title name shown under the preview
	 * @param type the filter
	 * @param degree strength of the filter
	 */
	public FilterEffect(String title, GPUImageFilterTools.FilterType type, int degree) {
		this.title = title;
		this.type = type;
		this.degree = degree;
	}

	public String getTitle() {
		return title;
	}

	public GPUImageFilterTools.FilterType getType() {
		return type;
	}
}
