package com.solrelix.ads.promote;

import java.io.Serializable;

/**
 * An update or a promotion as its config gives it, handed to UpdateActivity or PromoteActivity.
 */
public class ShowInfo implements Serializable {

	/**
	 * Fixed, since instances travel serialized in Intent extras.
	 */
	private static final long serialVersionUID = 2405921356117304829L;

	public static final int UPDATE_NORMAL = 0;
	public static final int UPDATE_FORCED = 1;
	public static final int UPDATE_EXPIRED = 2;

	public String promotePackageName;
	public String title;
	public String message;
	public String imageUrl;
	public String downloadUrl;
	/** How the choice is recorded with PromoteHandler: "0", or any other model. */
	public String showModel = "0";
	/**
	 * One of the UPDATE_ constants; promotions keep UPDATE_NORMAL.
	 */
	public int updateType = UPDATE_NORMAL;
}
