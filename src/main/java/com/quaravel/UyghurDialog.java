package com.quaravel;

public class UyghurDialog {

}
