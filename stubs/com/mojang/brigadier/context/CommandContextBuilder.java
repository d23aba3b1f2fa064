// Stand-in for Mojang's brigadier CommandContextBuilder: the nodes, arguments and command gathered while a line is parsed.
package com.mojang.brigadier.context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public class CommandContextBuilder<S> {
	private final S source;
	private final Map<String, Object> arguments = new LinkedHashMap<>();
	private final List<ParsedCommandNode<S>> nodes = new ArrayList<>();
	private Command<S> command;

	public CommandContextBuilder(S source) {
		this.source = source;
	}

	public S getSource() {
		return source;
	}

	public CommandContextBuilder<S> withArgument(String name, Object argument) {
		arguments.put(name, argument);
		return this;
	}

	public CommandContextBuilder<S> withNode(CommandNode<S> node, int start, int end) {
		nodes.add(new ParsedCommandNode<>(node, start, end));
		return this;
	}

	public CommandContextBuilder<S> withCommand(Command<S> command) {
		this.command = command;
		return this;
	}

	public CommandContextBuilder<S> copy() {
		CommandContextBuilder<S> copy = new CommandContextBuilder<>(source);
		copy.arguments.putAll(arguments);
		copy.nodes.addAll(nodes);
		copy.command = command;
		return copy;
	}

	public List<ParsedCommandNode<S>> getNodes() {
		return nodes;
	}

	public Command<S> getCommand() {
		return command;
	}

	public CommandContext<S> build() {
		// Map.copyOf throws NullPointerException on a null argument value; brigadier keeps each
		// argument wrapped in a ParsedArgument, so its build does not fail that way.
		return new CommandContext<>(source, Map.copyOf(arguments), command);
	}
}
