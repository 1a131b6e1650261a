// Stand-in for the video SDK's document info (com.gensee.entity.DocInfo), which no registry
// serves. The app only uses it as the element type of OnOLPlayListener.onInit's list; recordings
// played by the stand-in player carry no documents.
package com.gensee.entity;

public class DocInfo {
}
