package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.base.GroupSceneNode;

/**
 * This Class will allow the addition of children to Groups.
 */
public class Group extends GroupSceneNode {
    public Group() {
        this("Group");
    }

    /**
     * The given name is not used, and getName always returns "Group" whatever was passed.
     */
    public Group(String sName) {
    }
    public String getName() {return "Group";}
}
