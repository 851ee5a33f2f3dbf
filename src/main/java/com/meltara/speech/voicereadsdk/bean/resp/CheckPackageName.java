package com.meltara.speech.voicereadsdk.bean.resp;

import java.util.List;

public class CheckPackageName {
    public List<String> packageList;

    public List<String> getPackageList() {
        return packageList;
    }

}
