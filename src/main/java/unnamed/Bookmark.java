/*
 * A bookmark entry that cannot be selected, holding a title, a description and a room id, and
 * reporting kind 2 to code that tells category items apart.
 */
package unnamed;

public final class Bookmark extends CategoryItem {
   private String title;
   private String description;
   private long roomId;

   public Bookmark() {
      this.selectable = false;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final String getDescription() {
      return this.description;
   }

   public final void setDescription(String description) {
      this.description = description;
   }

   public final long getRoomId() {
      return this.roomId;
   }

   public final void setRoomId(long roomId) {
      this.roomId = roomId;
   }

   public final int getKind() {
      return 2;
   }
}
