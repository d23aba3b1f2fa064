// Stand-in for Mojang's DefaultVertexFormat: the vanilla vertex layouts.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
	public static final VertexFormat POSITION_COLOR = new VertexFormat("position_color");
	public static final VertexFormat NEW_ENTITY = new VertexFormat("new_entity");
}
