/*
 * Holds one comment on a wall message; being Serializable, a non-null author must also be
 * serializable.
 */
package app.model2;

import java.io.Serializable;

public final class WallMessageComment implements Serializable{
	public int id;
	public int wallId;
	public String text;
	public int createdBy;
	public Participant author;
	public String details;
	public int updatedAt;
	public String status;
}
