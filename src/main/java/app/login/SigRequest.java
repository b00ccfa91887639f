/*
 * Query for queryLoginData: the uid, and the class name of the data wanted.
 */
package app.login;

public final class SigRequest {
	public String uid;
	public String typeName;
}
