/*
 * Holds a sign-in service error code and an optional activity result code, where -100 marks the
 * result code as absent.
 */
package ui;

public final class SignInFailureReason {
	int serviceErrorCode = 0;
	int activityResultCode = -100;

	public SignInFailureReason(int serviceErrorCode, int activityResultCode) {
		this.serviceErrorCode = serviceErrorCode;
		this.activityResultCode = activityResultCode;
	}

	public SignInFailureReason(int serviceErrorCode) {
		this(serviceErrorCode, -100);
	}

	@Override
	public final String toString() {
		// When the result code is -100, only the error name is printed, followed by ")".
		return "SignInFailureReason(serviceErrorCode:"
				+ GameHelperUtils.errorName(serviceErrorCode)
				+ ((activityResultCode == -100) ? ")" : (",activityResultCode:"
						+ GameHelperUtils.resultName(activityResultCode) + ")"));
	}
}
