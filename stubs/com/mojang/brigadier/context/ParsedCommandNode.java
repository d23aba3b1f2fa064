// Stand-in for Mojang's brigadier ParsedCommandNode: a node the typed line matched, with where its text starts and ends.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public record ParsedCommandNode<S>(CommandNode<S> node, int start, int end) {
}
