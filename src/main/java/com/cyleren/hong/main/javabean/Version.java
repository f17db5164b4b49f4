package com.cyleren.hong.main.javabean;

import java.io.Serializable;

public class Version implements Serializable {
}
