package com.cyleren.zhu.bean;

import java.io.Serializable;

public class ProgressBean implements Serializable {
}
