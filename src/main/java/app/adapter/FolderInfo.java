/*
 * Holds a folder's name, size, thumbnail, path and selection flag.
 */
package app.adapter;

public class FolderInfo {
  public String name;
  public String size;
  public String thumbnail;
  public String path;

  public boolean checked;
}
