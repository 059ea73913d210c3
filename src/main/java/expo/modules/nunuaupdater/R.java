package expo.modules.nunuaupdater;

public final class R {
  private R() {}

  public static final class xml {
    private xml() {}

    public static int nunua_updater_file_paths = 0x7F150009;
  }
}
