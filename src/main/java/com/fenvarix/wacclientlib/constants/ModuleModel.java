package com.fenvarix.wacclientlib.constants;

/**
 * A module of the salon's app (menu, gallery, staff, specials, ...): its id and name.
 */
public class ModuleModel {

    private int module_id;
    private String module_name;

    public ModuleModel(int module_id, String module_name) {
        this.module_id = module_id;
        this.module_name = module_name;
    }

    public int getModule_id() {
        return module_id;
    }

    public String getModule_name() {
        return module_name;
    }
}
