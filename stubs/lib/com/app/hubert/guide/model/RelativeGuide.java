// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: the type of the
// addHighLight argument that places a layout beside a highlight. Callers pass null.
package com.app.hubert.guide.model;

public class RelativeGuide {
}
