/*
 * Seven static final int constants valued 0x7f050000 through 0x7f050006, one step per declaration
 * in order; the compiler copies each value into the classes that read it.
 */
package app.res.ids3;

public final class BoolResources {
  public static final int abc_action_bar_embed_tabs = 0x7f050000;

  public static final int abc_allow_stacked_button_bar = 0x7f050001;

  public static final int abc_config_actionMenuItemAllCaps = 0x7f050002;

  public static final int default_circle_indicator_centered = 0x7f050003;

  public static final int default_circle_indicator_snap = 0x7f050004;

  public static final int isTablet = 0x7f050005;

  public static final int mtrl_btn_textappearance_all_caps = 0x7f050006;
}
