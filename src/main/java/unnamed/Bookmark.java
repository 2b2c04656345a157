package unnamed;

public final class Bookmark extends CategoryItem {
   private String title;
   private String url;
   private long savedTime;

   public Bookmark() {
      this.selectable = false;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final String getUrl() {
      return this.url;
   }

   public final void setUrl(String url) {
      this.url = url;
   }

   public final long getSavedTime() {
      return this.savedTime;
   }

   public final void setSavedTime(long savedTime) {
      this.savedTime = savedTime;
   }

   public final int getKind() {
      return 2;
   }
}
