package mixresource

/** One mixed-in element of an animation (an image or a text), named by the key its page gives. */
class MixResource(val key: String)
