/*
 * Checked exception carrying an integer error code that JsonService copies into failed replies.
 */
package net.melsafen.jhub.error;

public class ServiceException extends Exception {
	private Integer errorCode;

	public ServiceException(Integer errorCode) {
		super();
		this.errorCode = errorCode;
	}

	public Integer getErrorCode() {
		return errorCode;
	}

}
