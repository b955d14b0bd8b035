package app.services;

/**
 * The places that show the new-version red dot; RedDotManager keeps a shown flag for each by name.
 */
public enum RedDotType {
    MineSettingIcon
}
